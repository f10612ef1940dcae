/*
 * A FlipPage whose neighbours are set directly instead of looked up by index in the renderer, so
 * the inherited angle, rest and stagger logic reads those linked pages.
 */
package flipboard.gui.flip;

import android.view.View;

public final class SwipePage extends FlipPage {
	public SwipePage(PageFlipView controller, View view, PageRenderer renderer) {
		super(controller, view, renderer);
	}
	
	private FlipPage nextPage;
	private FlipPage previousPage;

	public final void setNextPage(FlipPage page) {
		this.nextPage = page;
	}
	
	public final void setPreviousPage(FlipPage page) {
		this.previousPage = page;
	}

	/**
	 * getPreviousAngle, drawPage and isAtRest read the angle of the page given to setNextPage;
	 * while it is null the previous angle counts as 0.
	 */
	@Override
	public final FlipPage getPrevious() {
		return nextPage;
	}
	
	@Override
	public final FlipPage getNext() {
		return previousPage;
	}

	/**
	 * Afterwards getProgress restarts at its 0.001 floor and reaches 1 after 800 ms.
	 */
	public final void restartAnimation() {
		// restart the animation timer with an 800 ms duration
		this.animationDuration = 800;
		this.animationStart = System.currentTimeMillis();
	}

	FlippingPage container;

	public final void setContainer(FlippingPage container) {
		this.container = container;
	}
}
