/*
 * Turns playback events into changes on the given StateController: completion reports status 2 to
 * its listener, and markFlag sets its flag.
 */
package app.ads2;

public final class CompletionListener implements PlaybackListener {
    public final StateController controller;

    public CompletionListener(StateController controller) {
        this.controller = controller;
    }

    @Override
    public final void notifyDone() {
        ((StatusReceiver) this.controller.listener).onStatus(2);
    }

    @Override
    public final void markFlag() {
        this.controller.flagged = true;
    }
}
