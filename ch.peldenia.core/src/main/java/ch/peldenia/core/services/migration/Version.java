/*
 * Immutable three-part version compared field by field: major first, then minor, then maintenance,
 * with the first differing part deciding the result. equals and hashCode use the same three
 * fields, so versions whose compareTo gives 0 are equal and hash alike.
 */
package ch.peldenia.core.services.migration;

public final class Version
{
  private final int fMajor;
  private final int fMinor;

  private final int fMaintenance;

  public Version(int major, int minor, int maintenance)
  {
    fMajor = major;
    fMinor = minor;
    fMaintenance = maintenance;
  }

  /**
   * @return 1 if greater, -1 if smaller, 0 if equal
   */
  public int compareTo(Version other)
  {
    // Example: 2.0.0 against 1.9.9 returns 1 at the major check without looking at minor or
    // maintenance.
    if (getMajor() != other.getMajor())
    {
      return getMajor() > other.getMajor() ? 1 : -1;
    }
    if (getMinor() != other.getMinor())
    {
      return getMinor() > other.getMinor() ? 1 : -1;
    }
    if (getMaintenance() != other.getMaintenance())
    {
      return getMaintenance() > other.getMaintenance() ? 1 : -1;
    }

    return 0;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    Version other = (Version) obj;
    if (fMaintenance != other.fMaintenance)
    {
      return false;
    }
    if (fMajor != other.fMajor)
    {
      return false;
    }
    if (fMinor != other.fMinor)
    {
      return false;
    }
    return true;
  }

  public int getMaintenance()
  {
    return fMaintenance;
  }

  public int getMajor()
  {
    return fMajor;
  }

  public int getMinor()
  {
    return fMinor;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + fMaintenance;
    result = prime * result + fMajor;
    result = prime * result + fMinor;
    return result;
  }

  public boolean isEqualOrGreaterThan(Version other)
  {
    // True for equal versions too, e.g. 1.3.7 against 1.3.7 gives 0.
    if (compareTo(other) >= 0)
    {
      return true;
    }

    return false;
  }

  @Override
  public String toString()
  {
    // Renders as major.minor.maintenance, e.g. 3.5.1, the form VersionUtil parses.
    return String.format("%s.%s.%s", getMajor(), getMinor(), getMaintenance());
  }
}
