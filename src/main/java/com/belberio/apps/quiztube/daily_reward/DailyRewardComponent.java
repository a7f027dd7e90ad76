package com.belberio.apps.quiztube.daily_reward;

/**
 * Package-private; exposes only the daily reward presenter.
 */
interface DailyRewardComponent {
    DailyRewardPresenter getPresenter();
}
