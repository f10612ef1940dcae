/*
 * Builds a localized label naming the authors of a list of feed items, with a count of the authors
 * left out when not all of them fit. buildAuthorsLine first collects distinct names. For each item
 * it prefers the first referring item's author over the item's own, and a display name over a
 * username. It then adds names one at a time and measures the formatted text with the given Paint.
 * Once the text is wider than maxWidth, it estimates line breaks word by word and stops adding
 * names when the text would pass maxLines lines. formatNames picks the string resource from how
 * many names are shown against the total.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import flipboard.app.AppStrings;
import flipboard.model.FeedItem;
import flipboard.util.Logger;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class AuthorsLabelBuilder {

	protected Context context;

	public AuthorsLabelBuilder(Context context) {
		this.context = context;
	}

	/** Builds a label of the items' author names that fits within maxWidth over at most maxLines lines */
	public final String buildAuthorsLine(List items, int maxWidth, int maxLines, Paint paint) {
		List names = new ArrayList();
		for (Object o : items) {
			FeedItem item = (FeedItem) o;
			final String name;
			// An item that other items refer to takes the author of the first referring item
			// instead of its own author.
			if (item.referredByItems != null && item.referredByItems.size() > 0) {
				FeedItem firstCommentary = (FeedItem) item.referredByItems.get(0);
				if (firstCommentary.authorDisplayName != null) {
					name = firstCommentary.authorDisplayName.toString();
				} else {
					name = firstCommentary.authorUsername != null ? firstCommentary.authorUsername.toString() : null;
				}
			} else {
				if (item.authorDisplayName != null) {
					name = item.authorDisplayName.toString();
				} else {
					name = item.authorUsername != null ? item.authorUsername.toString() : null;
				}
			}

			// Items without any name are logged and skipped, and duplicate names are dropped. The
			// total passed to formatNames therefore counts distinct names.
			if (name == null) {
				Logger.MAIN.error("no displayname or username available for item %s", item);
			} else {
				if (!names.contains(name)) {
					names.add(name);
				}
			}
		}

		Rect bounds = new Rect();

		int measuredLines = 0;
		int lines = 0;
		int lastLineWidth = 0;
		int opportunityHeight = 0;
		String lastLine = "";
		String lines_interpretation = "";
		String justLineString = "";
		List formattingStack = new ArrayList();
		// Each pass formats the label as if the names so far are shown and the rest are
		// summarized, then measures its width in pixels.
		for (String author : (List<String>) names) {
			formattingStack.add(author);
			String authorsFormatted = formatNames(formattingStack, names.size());

			paint.getTextBounds(authorsFormatted, 0, authorsFormatted.length(), bounds);
			int bsize = bounds.width();
			
			// Line fitting starts only once the whole label is wider than one line and fewer than
			// maxLines lines have been settled.
			if (bsize > maxWidth && lines < maxLines) {

				// fill in the line_interpretation text. 
				// contains all the finalized lines, minus the parts we haven't popped into the stack yet
				if (lines_interpretation.length() == 0) {
					justLineString = "";
				} else {
					justLineString = authorsFormatted.replace(lines_interpretation, "");
				}
				
				String[] split = justLineString.split(" ");
				String opportunityString = "";
            	String attemptString = "";

				// this loop finds the max (last) word that will fit on this line within maxWidth
				for (int i = split.length - 1; i > 0; i--) {
        			opportunityString = " " + split[i] + opportunityString;
        			attemptString = justLineString.replace(opportunityString, "");
        			if (attemptString.equals(lastLine)) {
        				lines++;
        				lines_interpretation += lastLine;
        				break;
        			}

        			paint.getTextBounds(attemptString, 0, attemptString.length(), bounds);
        			int opportunitySize = bounds.width();
        			if (opportunitySize > maxWidth) {
        				continue; // try the previous word
        			} else {
    					if (measuredLines == lines) {
    						opportunityHeight -= lastLineWidth;
    					} else {
    						measuredLines++;
    					}
    					// This works out to opportunitySize - maxWidth. For example, a fitting
    					// prefix 180 pixels wide with maxWidth 200 gives -20.
    					lastLineWidth = bsize - (bsize - opportunitySize + maxWidth);
    					lastLine = attemptString;
	    				opportunityHeight += lastLineWidth;
	    				break; // we found the longest string that fits on the line
        			}
				}

				// Stops when the width left after the line estimate reaches maxWidth * maxLines,
				// and removes the newest name. For example, with maxWidth 200 and maxLines 2, it
				// stops once bsize - opportunityHeight >= 400.
				if (bsize - opportunityHeight >= maxWidth * maxLines) {
					formattingStack.remove(formattingStack.size()-1);
					break;
				}

			}

		}
		// The returned label is formatted from the last accepted stack, so any names that were
		// dropped are counted in the summary.
		return formatNames(formattingStack, names.size());

	}

	/**
	 * Chooses the resource by diff, the number of names left out. One name with none left out uses
	 * authors_one. All names shown uses authors_all, with the last name passed on its own. One
	 * left out uses authors_one_more, and more than one uses authors_more with the count. A
	 * negative diff uses authors_none, and an empty stack gives an empty string.
	 */
	private String formatNames(List formattingStack, int totalAuthorCount) {
		final String contents;
		int stackSize = formattingStack.size();
		int diff = totalAuthorCount - stackSize;
		if (stackSize == 0) {
			contents = "";
		} else {
			if (stackSize == 1 && diff == 0) {
				contents = Strings.format(context.getString(AppStrings.authors_one), formattingStack.get(0));
			} else if (diff == 0) {
				// work on a copy so the caller's stack keeps its last name
				List leading = new ArrayList(formattingStack);
				String o = (String) leading.remove(leading.size()-1);
				contents = Strings.format(context.getString(AppStrings.authors_all), join(leading, ", "), o);
			} else if (diff == 1) {
				contents = Strings.format(context.getString(AppStrings.authors_one_more), join(formattingStack, ", "));
			} else {
				if (diff > 0) {
					contents = Strings.format(context.getString(AppStrings.authors_more), join(formattingStack, ", "), diff);
				} else {
					contents = context.getString(AppStrings.authors_none);
				}
			}
	
		}

		return contents;

	}

	/**
	 * Joins with the delimiter: [A, B, C] with ", " gives "A, B, C". An empty list gives an empty
	 * string.
	 */
	private static String join(List r, String delimiter) {
		String s;
		if (r.size() == 0) {
			s = "";
		} else {
			StringBuilder sb = new StringBuilder((String) r.get(0));
			for (int i = 1; i < r.size(); i++) {
				sb.append(delimiter).append((String) r.get(i));
			}
			s = sb.toString();
		}
		return s;
	}
}
