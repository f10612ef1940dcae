/*
 * Adapts a FlapRequest's reply stream to LineItemInputStream. Each item is parsed with the
 * inherited parser's readUserInfoInfo, so FlapRequest.execute receives it from readNext.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

final class FlapResponseParser extends LineItemInputStream {

	final FlapRequest owner;

	FlapResponseParser(FlapRequest owner, InputStream in) {
		super(in, true, true);
		this.owner = owner;
	}

	public final Object parseItem() throws IOException {
		return this.parser.readUserInfoInfo();
	}
}
