/*
 * Runs on the main thread, where BuildCoverTextRunnable posts it, and fills the cover page's story
 * text with an authors label built for the task's items.
 */
package flipboard.gui;

final class ApplyCoverTextRunnable implements Runnable {

	final BuildCoverTextRunnable task;
	final AuthorsLabelBuilder builder;

	ApplyCoverTextRunnable(BuildCoverTextRunnable task, AuthorsLabelBuilder builder) {
		this.task = task;
		this.builder = builder;
	}

    @Override
    public final void run() {
        // The story text view is taken from the cover tile only on first use, and the page's
        // typeface is applied if one is set.
        if (task.page.coverStoryText == null) {
            CoverStoryTextView view = task.page.coverTile.startFlip();
            if (view != null) {
                if (task.page.typeface != null) {
                    view.setTypeface(task.page.typeface);
                }
                task.page.setCoverStoryText(view);
            }
        }

        if (task.page.coverStoryText != null && task.items != null) {
            // The available width is the measured width minus both paddings and 20 more pixels,
            // and getValue() is passed as the maximum number of lines. For example, a width of 500
            // with 10 pixels of padding on each side gives 460.
            int maxWidth = task.page.coverStoryText.getMeasuredWidth() - task.page.coverStoryText.getPaddingLeft() - task.page.coverStoryText.getPaddingRight() - 20;
            String colorStr = builder.buildAuthorsLine(task.items, maxWidth, task.page.coverStoryText.getValue(), task.page.coverStoryText.getPaint());
            task.page.coverStoryText.setText(colorStr);
            task.page.coverStoryText.requestLayout();
        }
    }
}
