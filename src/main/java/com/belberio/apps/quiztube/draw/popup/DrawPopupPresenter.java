/*
 * Decides what the draw popup shows. With no profile loaded it sends the view to authentication;
 * otherwise it passes the star count and the maximum to the draw bar. A draw click opens the draw
 * screen.
 */
package com.belberio.apps.quiztube.draw.popup;

import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

class DrawPopupPresenter {

    private final DrawPopupView view;
    private final ProfileSession userRepository;
    private final ThemeManager themeManager;

    DrawPopupPresenter(DrawPopupView view, ProfileSession userRepository, ThemeManager themeManager) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(userRepository);
        Preconditions.checkNotNull(themeManager);

        this.view = view;
        this.userRepository = userRepository;
        this.themeManager = themeManager;
    }

    void refreshDrawBar() {
        if (userRepository.getProfile() == null) {
            view.openAuthentication();
        } else {
            // The theme manager's star count becomes the bar's progress, and its max categories
            // becomes the bar's maximum.
            int progress = themeManager.getStars();
            int max = themeManager.getMaxCategories();
            view.updateDrawBar(progress, max);
        }
    }

    void onDrawClicked() {
        view.openDraw();
    }
}
