package ch.peldenia.util.text.php;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.page.OptionalCodeModules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The PHP block at the head of a generated page, filled the way the page's parts fill it.
 */
public class PhpFileHeadTest {

	private static int count(String text, String part) {
		int count = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			count++;
		}
		return count;
	}

	@Test
	public void pageWithoutPhpGetsNoBlock() {
		assertEquals("", PhpFileHead.build().asPageContext().getCompletePhpBlock());
	}

	/**
	 * A poll and the access paragraph on one page: each file is required once, before any code and after the
	 * include path is set; the session is started once.
	 */
	@Test
	public void partsShareOneHead() {
		final IPhpFileHeadBuilderExt head = PhpFileHead.build();
		head.requireOnce("Classes/HostUtil.php").requireOnce("Classes/Paragraphs/Poll/Poll.php").sessionStart();
		head.requireOnce("Classes/ArrayUtil.php").requireOnce("Classes/HostUtil.php").requireOnce("Classes/Access/Access.php")
			.newLine().sessionStart();
		head.code("Access::tryToIdentify();");
		OptionalCodeModules.phpSession.writeToHead(head);

		final String block = head.asPageContext().getCompletePhpBlock();

		assertTrue(block, block.startsWith("<?php\n"));
		assertTrue(block, block.endsWith("session_start();\nAccess::tryToIdentify();\n?>"));
		assertEquals(1, count(block, "session_start();"));
		final List<String> requires = new ArrayList<String>();
		for (String line : block.split("\n")) {
			if (line.startsWith("require_once ")) {
				requires.add(line);
			}
		}
		assertEquals(Arrays.asList("require_once 'Classes/HostUtil.php';", "require_once 'Classes/Paragraphs/Poll/Poll.php';",
			"require_once 'Classes/ArrayUtil.php';", "require_once 'Classes/Access/Access.php';"), requires);
		assertTrue(block, block.indexOf("set_include_path(") < block.indexOf("require_once "));
		assertTrue(block, block.lastIndexOf("require_once ") < block.indexOf("session_start();"));
	}

	/**
	 * String arguments and array values are PHP strings that no quote, backslash or dollar in the value can end
	 * or expand.
	 */
	@Test
	public void valuesAreEscapedPhpStrings() {
		final IPhpFileHeadBuilderExt head = PhpFileHead.build();
		head.createInstance("$hitcount1", "Hitcount", new String[] { "../_data/hitcount/a\"b.txt" })
			.methodCallWithStringArgsFor("$hitcount1", "count", new String[] { "$10\\" });
		assertEquals("<?php\n$hitcount1 = new Hitcount(\"../_data/hitcount/a\\\"b.txt\");\n"
			+ "$hitcount1->count(\"\\$10\\\\\");\n?>", head.asPageContext().getCompletePhpBlock());

		final Map<String, String> config = new LinkedHashMap<String, String>();
		config.put("fileName", "login.php");
		config.put("slt", "x\"$y");
		final PHPCodeWriter writer = new PHPCodeWriter();
		writer.phpStart().code("return ").array(config.entrySet(), KeyValueStringConverterUtil.create()).semicolon();
		assertEquals("<?php return array(\"fileName\" => \"login.php\", \"slt\" => \"x\\\"\\$y\");", writer.getCode());
	}
}
