/*
 * Exposes the presenter for the solo match result screen.
 */
package com.belberio.apps.quiztube.match.result;

interface ResultComponent
{
    SoloMatchResultPresenter getPresenter();
}
