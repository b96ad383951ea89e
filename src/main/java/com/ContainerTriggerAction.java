/*
 * Sets triggerReady back on its GameActor after the 1-second container delay, then finishes by
 * returning true.
 */
package com;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ContainerTriggerAction extends Action {
    ContainerTriggerAction(CollisionListener listener) {}

    @Override
    public final boolean act(float delta) {
        ((GameActor) this.getActor()).triggerReady = true;
        return true;
    }
}
