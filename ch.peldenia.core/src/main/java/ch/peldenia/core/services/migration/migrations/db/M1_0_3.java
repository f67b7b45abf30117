/*
 * Brings a database schema to version 1.0.3 through a fixed series of SQL changes on one
 * caller-supplied connection. migrate adds link target columns, marks rows with a contained flag,
 * repairs negative parent references, drops three list reference columns and renames one table and
 * two columns. It then replaces nulls with false, 0 or an empty string. Every step goes through
 * SqlUtil, and later steps rely on the schema that earlier steps leave behind.
 */
package ch.peldenia.core.services.migration.migrations.db;

import ch.peldenia.core.model.link.HtmlLinkTarget;
import ch.peldenia.core.services.migration.IMigration;
import ch.peldenia.core.services.migration.SqlUtil;

import java.sql.Connection;

/**
 * Data migration for version <code>1.0.3</code>.
 */
public class M1_0_3 implements IMigration {

  /**
   * Returns the fixed version string this migration stands for.
   */
  public String getVersion() {
    return "1.0.3";
  }

  /**
   * Order matters: addContainsFlag reads ref_element_provider, ref_page_content and
   * ref_image_gallery before removeUnnecessaryListRefs drops them. It also uses peldenia_link
   * before renamings turns it into link_proxy. The null replacements run last because they use the
   * new names link_proxy and ref_page.
   */
  public void migrate(Connection con) throws Exception {
    migrateLinks(con);
    addContainsFlag(con);
    correctParents(con);
    removeUnnecessaryListRefs(con);
    renamings(con);

    replaceNullBools(con);
    replaceNullInts(con);
    replaceNullStrings(con);
  }

  /**
   * Rows that match a condition end up with contained=false, and every other row keeps the value
   * the column was added with.
   */
  private void addContainsFlag(Connection con) {
    addContainsFlag(con, "navigation_page_content_reference", "ref_element_provider is null");
    addContainsFlag(con, "navigation_page_content", "ref_parent is null");
    addContainsFlag(con, "navigation_point_content", "ref_navigation_point is null");
    addContainsFlag(con, "peldenia_link", "parent_type_id != 'ch.peldenia.paragraph.text' "
        + "or (parent_type_id='ch.peldenia.paragraph.text' and state=666)");
    addContainsFlag(con, "image_usage", "parent_type_id != 'ch.peldenia.paragraph.text' "
        + "or (parent_type_id='ch.peldenia.paragraph.text' and state=666)");
    addContainsFlag(con, "paragraph_proxy", "ref_page_content is null");
    addContainsFlag(con, "entity_info", "state=666");
    addContainsFlag(con, "abstract_navigation_element", "state=666");
    addContainsFlag(con, "form_row", "ref_form_paragraph is null");
    addContainsFlag(con, "image_gallery_image_usage_ref", "ref_image_gallery is null");
    addContainsFlag(con, "patch", "ref_image_usage is null");
  }

  /**
   * For table form_row and condition ref_form_paragraph is null, this runs update form_row set
   * contained=false where ref_form_paragraph is null; the condition is inserted verbatim, so it
   * must be valid SQL for that table.
   */
  private void addContainsFlag(Connection con, String table, String whereExpression) {
    SqlUtil.addBooleanColumn(con, table, "contained", "true");
    SqlUtil.update(con, String.format("update %s set contained=false where %s", table, whereExpression));
  }

  private void correctParents(Connection con) {
    // A stored parent id of -42 becomes 42, while rows with zero or positive ids are not touched.
    SqlUtil.update(con,
        "update abstract_navigation_element set ref_parent_id=abs(ref_parent_id) where ref_parent_id < 0");
  }

  private void migrateLinks(Connection con) {
    // The new column holds an enum ordinal, so the stored number follows the declaration order of
    // HtmlLinkTarget, and reordering that enum would change what existing rows mean.
    SqlUtil.addIntColumn(con, "download_link", "html_ltarget_ord", HtmlLinkTarget.self.ordinal());
    SqlUtil.addIntColumn(con, "navigation_link", "html_ltarget_ord", HtmlLinkTarget.self.ordinal());
    SqlUtil.addIntColumn(con, "web_link", "html_ltarget_ord", HtmlLinkTarget.self.ordinal());
  }

  private void removeUnnecessaryListRefs(Connection con) {
    SqlUtil.dropColumn(con, "image_gallery_image_usage_ref", "ref_image_gallery");
    SqlUtil.dropColumn(con, "navigation_page_content_reference", "ref_element_provider");
    SqlUtil.dropColumn(con, "paragraph_proxy", "ref_page_content");
  }

  private void renamings(Connection con) {
    // replaceNullInts later refers to teaser_paragraph.ref_element_provider, which only exists
    // after this rename.
    SqlUtil.renameColumn(con, "teaser_paragraph", "ref_elementprovider", "ref_element_provider");
    SqlUtil.renameTable(con, "peldenia_link", "link_proxy");
    SqlUtil.renameColumn(con, "navigation_page_content", "ref_abstract_page", "ref_page");
  }

  private void replaceNullBools(Connection con) {
    replaceNullBools(con, "navigation_page_content", "manual_file_name");
  }

  private void replaceNullBools(Connection con, String table, String column) {
    // The column name is used twice, so for navigation_page_content and manual_file_name the
    // statement is update navigation_page_content set manual_file_name=false where
    // manual_file_name is null, and rows that already hold a value keep it.
    SqlUtil.update(con, String.format("update %s set %s=false where %s is null", table, column, column));
  }

  private void replaceNullInt(Connection con, String table, String column) {
    // For table page and column teaser_pic, this gives update page set teaser_pic=0 where
    // teaser_pic is null.
    SqlUtil.update(con, String.format("update %s set %s=0 where %s is null", table, column, column));
  }

  private void replaceNullInts(Connection con) {
    replaceNullInt(con, "image_usage", "ref_resolver");
    replaceNullInt(con, "link_proxy", "ref_resolver");
    replaceNullInt(con, "navigation_page_content", "ref_page");
    replaceNullInt(con, "navigation_point_content", "ref_link");
    replaceNullInt(con, "page", "ref_left_content");
    replaceNullInt(con, "page", "ref_center_content");
    replaceNullInt(con, "page", "ref_right_content");
    replaceNullInt(con, "page", "header_pic");
    replaceNullInt(con, "page", "teaser_pic");
    replaceNullInt(con, "paragraph_proxy", "index");
    replaceNullInt(con, "patch", "index");
    replaceNullInt(con, "image_paragraph", "ref_image_usage");
    replaceNullInt(con, "image_gallery_image_usage_ref", "ref_image_usage");
    replaceNullInt(con, "image_gallery_image_usage_ref", "index");
    replaceNullInt(con, "teaser_paragraph", "ref_filter");
    replaceNullInt(con, "teaser_paragraph", "ref_sorter");
    replaceNullInt(con, "teaser_paragraph", "ref_element_provider");
    replaceNullInt(con, "automatic_element_provider", "target");
    replaceNullInt(con, "navigation_page_content_reference", "target");
    replaceNullInt(con, "text_paragraph", "ref_image_usage");
    replaceNullInt(con, "patch", "index");
  }

  private void replaceNullString(Connection con, String table, String column) {
    // Nulls become the empty string, and non-null values are left as they are.
    SqlUtil.update(con, String.format("update %s set %s='' where %s is null", table, column, column));
  }

  private void replaceNullStrings(Connection con) {
    replaceNullString(con, "page", "header_contribution");
  }

}
