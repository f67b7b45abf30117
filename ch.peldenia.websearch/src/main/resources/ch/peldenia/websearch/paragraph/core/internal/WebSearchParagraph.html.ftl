<div id="${paragraph.paragraphHTMLIdentifier}" class="webSearch ${paragraph.formatedCSSClasses!}">
<form action="" method="get">
<input type="text" name="q" value="<?php if (isset($_GET['q'])) echo htmlspecialchars($_GET['q']); ?>" /> <input type="submit" value="Search" />
</form>
<?php
if (isset($_GET['q']) && trim($_GET['q']) != '') {
  $index = Zend_Search_Lucene::open(dirname(__FILE__) . '/${paragraph.upPathPart}_data/searchindex');
  $hits = $index->find($_GET['q']);
  echo '<ul class="searchResult">';
  foreach ($hits as $hit) {
    echo '<li><a href="${paragraph.upPathPart}' . htmlspecialchars($hit->url) . '">' . htmlspecialchars($hit->title) . '</a></li>';
  }
  echo '</ul>';
}
?>
</div>
