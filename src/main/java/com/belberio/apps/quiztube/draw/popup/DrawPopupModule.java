/*
 * Supplies the draw popup's view, which is the activity passed in, and builds its presenter from
 * the view, profile session and theme manager it is handed.
 */
package com.belberio.apps.quiztube.draw.popup;

import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

class DrawPopupModule {

    private final DrawPopupView view;

    DrawPopupModule(DrawPopupView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    DrawPopupView provideView() {
        return view;
    }

    DrawPopupPresenter providePresenter(
            DrawPopupView view,
            ProfileSession userRepository,
            ThemeManager themeManager) {
        // Uses the view parameter, which in the component comes from provideView.
        return new DrawPopupPresenter(view, userRepository, themeManager);
    }
}
