/*
 * Pairs an issue label with its id; toString yields the label, so anything that renders items as
 * text shows it, while getIssueId supplies the id.
 */
package flipboard.activities;

final class IssueEntry {
	final ReportIssueActivity activity;
	private String label;
	private String issueId;

	public IssueEntry(ReportIssueActivity activity, String label, String issueId) {
		this.activity = activity;
		this.label = label;
		this.issueId = issueId;
	}

	public final String getIssueId() {
		return this.issueId;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
