<div id="${paragraph.paragraphHTMLIdentifier}" class="poll ${paragraph.formatedCSSClasses!}">
<#assign id = paragraph.uniquePostFix><?php
$poll${id} = new Poll(POLL_DATA_DIR . "${paragraph.dataFile}", POLL_DATA_DIR . "${paragraph.userIpFile}", array(${paragraph.barValues}));
$pollMessage${id} = isset($_POST['answer${id}']) ? $poll${id}->vote($_POST['answer${id}'], ${paragraph.votingPerIP?string("true", "false")}, <#if paragraph.enableExpirationDate>mktime(0, 0, 0, ${paragraph.date})<#else>null</#if>) : '';
if (isset($_POST['answer${id}']) || isset($_GET['showResult${id}'])) { ?>
<p class="question">${paragraph.paragraph.question?html}</p>
<?php if ($pollMessage${id} !== '') { ?><p class="message"><?php echo $pollMessage${id}; ?></p>
<?php } ?><table class="result">
<#list paragraph.paragraph.answerArray as answer>
<tr><td class="answer">${answer?html}</td><#if paragraph.showBarChart><td class="bar"><img src="${paragraph.barLeft}" alt="" height="${paragraph.barHeight}" /><img src="${paragraph.barCenter}" alt="" width="<?php echo round($poll${id}->getPercent(${answer_index}) * ${paragraph.barWidth?c}); ?>" height="${paragraph.barHeight}" /><img src="${paragraph.barRight}" alt="" height="${paragraph.barHeight}" /></td></#if><#if paragraph.showPercent><td class="percent"><?php echo $poll${id}->getPercent(${answer_index}); ?>%</td></#if><#if paragraph.showNumberOfVotes><td class="votes"><?php echo $poll${id}->getVotes(${answer_index}); ?></td></#if></tr>
</#list>
</table>
<#if paragraph.showTotalVotes><p class="totalVotes">Total votes: <?php echo $poll${id}->getTotal(); ?></p>
</#if><?php } else { ?>
<form action="${paragraph.anchor}" method="post">
<p class="question">${paragraph.paragraph.question?html}</p>
<ul>
<#list paragraph.paragraph.answerArray as answer>
<li><label><input type="<#if paragraph.allowMultipleChoice>checkbox<#else>radio</#if>" name="answer${paragraph.uniquePostFix}<#if paragraph.allowMultipleChoice>[]</#if>" value="${answer_index}" /> ${answer?html}</label></li>
</#list>
</ul>
<div class="buttons"><input type="submit" value="Vote" /></div>
</form>
<?php } ?>
<#if paragraph.showResultLink><p class="resultLink"><a href="${paragraph.generateShowResultUrl()}">Show result</a></p>
</#if></div>
