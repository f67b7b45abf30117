package ch.peldenia.util.text.php;

import java.util.Map;


/**
 * Converters for PHP array entries.
 */
public final class KeyValueStringConverterUtil {

	private KeyValueStringConverterUtil() {
	}

	/**
	 * @return a converter that writes a map entry as <code>"key" =&gt; "value"</code>, both as
	 *         escaped PHP strings
	 */
	public static IKeyValueStringConverter<Map.Entry<String, String>> create() {
		return new IKeyValueStringConverter<Map.Entry<String, String>>() {

			public String getKey(Map.Entry<String, String> entry) {
				return PHPCodeWriter.quote(entry.getKey());
			}

			public String getValue(Map.Entry<String, String> entry) {
				return PHPCodeWriter.quote(entry.getValue());
			}
		};
	}

}
