/*
 * Counters and budget state for one onFlipComplete texture pass; the owner zeroes them at the
 * start of each pass.
 */
package flipboard.gui.flip;

final class RenderStats {
    final FlippingContainer owner;
    boolean overBudget;
    int cleaned;
    int spare;
    int skipped;
    int updated;
    int created;
    int earlyForSmall;
    int earlyForLarge;
    long startTime;

    RenderStats(FlippingContainer owner) {
        this.owner = owner;
    }
}
