/*
 * Hands the draw screen its presenter from the dependency graph.
 */
package com.belberio.apps.quiztube.draw;

interface DrawComponent {
    DrawPresenter getPresenter();
}
