/*
 * Supplies the base provider with its authority, database file name, schema version and the schema
 * steps for the played-question and played-category tables.
 */
package com.belberio.apps.quiztube.database;

import com.belberio.apps.quiztube.played.PlayedCategoryTable;
import com.belberio.apps.quiztube.played.PlayedQuestionTable;

public class QuizTubeContentProvider extends BaseContentProvider {

    /**
     * One shared array, returned as is by each call to getSchemaSteps.
     */
    private static final SchemaStep[] schemaSteps = {
            new PlayedQuestionTable(),
            new PlayedCategoryTable()
    };

    @Override
    protected String getAuthority() {
        return "quiztube_provider";
    }

    @Override
    protected String getDatabaseName() {
        return "quiztube";
    }

    @Override
    protected int getDatabaseVersion() {
        return 2;
    }

    @Override
    protected SchemaStep[] getSchemaSteps() {
        return schemaSteps;
    }
}
