/*
 * Line-based item stream whose parseItem reads each item as a commentary result through the
 * inherited parser. The constructor keeps the api reference and sets strictEof.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

/** supports reader interface for json items being streamed from server (comments for getActivity) */
final class CommentaryResultReader extends LineItemInputStream {

	final FlapApi api;

	protected final Object parseItem() throws IOException {
		return this.parser.readCommentaryResult();
	}

	CommentaryResultReader(FlapApi api, InputStream input) {
		super(input);
		this.api = api;
		this.strictEof = true;
	}
}
