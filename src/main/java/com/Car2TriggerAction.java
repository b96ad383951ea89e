/*
 * Sets triggerReady back on its GameActor after the 0.5-second car2 delay, then finishes by
 * returning true.
 */
package com;

import com.badlogic.gdx.scenes.scene2d.Action;

final class Car2TriggerAction extends Action {
    Car2TriggerAction(CollisionListener listener) {}

    @Override
    public final boolean act(float delta) {
        ((GameActor) this.getActor()).triggerReady = true;
        return true;
    }
}
