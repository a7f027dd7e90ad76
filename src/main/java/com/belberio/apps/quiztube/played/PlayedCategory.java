/*
 * Immutable row of the played_category table: a database id, the category and theme, and a played
 * count. The three-argument constructor sets id 0 for rows not yet inserted; that id is never
 * written, since categoryToValues leaves it out.
 */
package com.belberio.apps.quiztube.played;

import com.belberio.apps.quiztube.util.Preconditions;

class PlayedCategory {

  private final int id;

  private final String categoryId;

  private final String themeId;

  private final int userPlayedCount;

  PlayedCategory(String categoryId, String themeId, int userPlayedCount) {
    this(0, categoryId, themeId, userPlayedCount);
  }

  PlayedCategory(int id, String categoryId, String themeId, int userPlayedCount) {
    Preconditions.checkNotNull(categoryId);
    Preconditions.checkNotNull(themeId);

    this.id = id;
    this.categoryId = categoryId;
    this.themeId = themeId;
    this.userPlayedCount = userPlayedCount;
  }

  public int getId() {
    return id;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public String getThemeId() {
    return themeId;
  }

  public int getUserPlayedCount() {
    return userPlayedCount;
  }
}
