/*
 * Sets triggerReady back on its GameActor after the 0.5-second bulk delay, then finishes by
 * returning true.
 */
package com;

import com.badlogic.gdx.scenes.scene2d.Action;

final class BulkTriggerAction extends Action {
    BulkTriggerAction(CollisionListener listener) {}

    @Override
    public final boolean act(float delta) {
        ((GameActor) this.getActor()).triggerReady = true;
        return true;
    }
}
