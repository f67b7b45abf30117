/*
 * Updates the form, form row, form text area and page contents paragraph tables for version 1.2.3.
 * It adds columns, renames two form_paragraph columns and fills their nulls.
 */
package ch.peldenia.core.services.migration.migrations.db;

import ch.peldenia.core.services.migration.IMigration;
import ch.peldenia.core.services.migration.SqlUtil;

import java.sql.Connection;

public class M1_2_3 implements IMigration {

  public String getVersion() {
    return "1.2.3";
  }

  public void migrate(Connection con) throws Exception {
    migrateForm(con);
    migratePageContentsParagraph(con);
  }

  private void migrateForm(Connection con) {
    SqlUtil.addBooleanColumn(con, "form_paragraph", "show_required_fields", "true");
    // Sets the flag on every existing form_paragraph row, whatever value the column was added
    // with.
    SqlUtil.update(con, "update form_paragraph set show_required_fields=true");
    SqlUtil.update(con, "update form_row set index=0 where index is null;");

    SqlUtil.renameColumn(con, "form_paragraph", "design", "design_ordinal");
    SqlUtil.renameColumn(con, "form_paragraph", "resetButton", "reset_button");
    // Runs after the renames because it uses the new column names, which do not exist before them.
    SqlUtil.update(con, "update form_paragraph set design_ordinal=0 where design_ordinal is null");
    SqlUtil.update(con, "update form_paragraph set reset_button=false where reset_button is null;");

    SqlUtil.addIntColumn(con, "form_textarea", "maxTextAreaSize", "1000");
  }

  private void migratePageContentsParagraph(Connection con) {
    SqlUtil.addBooleanColumn(con, "pagecontents_paragraph", "show_only_paragraphs_with_titles", "true");
  }
}
