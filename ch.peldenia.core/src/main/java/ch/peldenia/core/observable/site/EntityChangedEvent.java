/*
 * Immutable event pairing a type id with an integer entity id; toString prints both as "SiteEvent
 * (typeId, id)".
 */
package ch.peldenia.core.observable.site;

public final class EntityChangedEvent {
  private final int fId;
  private final String fTypeId;

  public EntityChangedEvent(final String typeId, final int id) {
    fTypeId = typeId;
    fId = id;
  }

  public int getId() {
    return fId;
  }

  public String getTypeId() {
    return fTypeId;
  }

  @Override
  public String toString() {
    return String.format("SiteEvent (%s, %s)", fTypeId, fId);
  }
}
