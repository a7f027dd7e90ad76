/*
 * Exposes the solo runner presenter held by the component graph.
 */
package com.belberio.apps.quiztube.solorunner;

interface SoloRunnerComponent {

    SoloRunnerPresenter getRunner();
}
