package ch.peldenia.core.services.migration;

import ch.peldenia.util.assertion.Assert;

import org.eclipse.core.runtime.Platform;

public class VersionUtil
{
  private static final String PRODUCT_ID = "ch.peldenia.product";

  /**
   * Creates a version from string {@literal version} with format <i>number</i>.<i>number</i>.<i>number</i>
   */
  public static Version createVersion(String version)
  {
    int[] elements = split(version);

    return new Version(elements[0], elements[1], elements[2]);
  }

  /**
   * @param first String in format <i>number</i>.<i>number</i>.<i>number</i>
   * @param second String in format <i>number</i>.<i>number</i>.<i>number</i>
   */
  public static boolean equalsMajorMinor(String first, String second)
  {
    int[] firstNumbers = split(first);
    int[] secondNumbers = split(second);

    if (firstNumbers[0] != secondNumbers[0])
    {
      return false;
    }
    if (firstNumbers[1] != secondNumbers[1])
    {
      return false;
    }

    return true;
  }

  /**
   * @param first String in format <i>number</i>.<i>number</i>.<i>number</i>
   * @param second String in format <i>number</i>.<i>number</i>.<i>number</i>
   */
  public static boolean equalsOrLess(String first, String second)
  {
    // Parts are compared as numbers, and the first differing part decides. Example: "1.10.0"
    // against "1.9.0" is false, and "1.3.1" against "1.3.7" is true.
    int[] firstNumbers = split(first);
    int[] secondNumbers = split(second);

    for (int i = 0; i < firstNumbers.length; i++)
    {
      if (firstNumbers[i] != secondNumbers[i])
      {
        if (firstNumbers[i] <= secondNumbers[i])
        {
          return true;
        }

        return false;
      }
    }

    return true;
  }

  public static Version getPeldeniaVersion()
  {
    return createVersion(getPeldeniaVersionAsString());
  }

  public static String getPeldeniaVersionAsString()
  {
    // The product bundle's Bundle-Version must have exactly three parts for getPeldeniaVersion to
    // parse it.
    return Platform.getBundle(PRODUCT_ID).getHeaders().get("Bundle-Version").toString();
  }

  /**
   * Requires exactly three dot-separated parts. Example: "1.2" fails the assertion, and a
   * non-numeric part makes parseInt throw NumberFormatException.
   */
  private static int[] split(String version)
  {
    String[] numbers = version.split("\\.");
    Assert.assertState(numbers.length == 3, "Illegal version string: " + version);

    int[] result = new int[3];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = Integer.parseInt(numbers[i]);
    }

    return result;
  }
}
