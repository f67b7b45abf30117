/*
 * Holds one change to an entity: the source entity, an event-type string and a free-form info
 * object. Each field is set once in the constructor. Id and type id are read from the source on
 * each call, so a null source fails in getId, getTypeId and toString.
 */
package ch.peldenia.core.services.notification;

import ch.peldenia.core.model.IEntity;

public class ChangeEvent {
  
  private final String fEventType;
  private final Object fInfo;

  private final IEntity fSource;

  public ChangeEvent( IEntity source, String eventType, Object info ) {
    fEventType = eventType;
    this.fSource = source;
    fInfo = info;
  }

  public String getEventType() {
    return fEventType;
  }
  
  public int getId() {
    return fSource.getId();
  }

  public Object getInfo() {
    return fInfo;
  }

  public IEntity getSource() {
    return fSource;
  }
  
  public String getTypeId() {
    return fSource.getTypeId();
  }

  /**
   * Calls equals on the stored type, so a null event type throws here even when the argument is
   * null.
   */
  public boolean isEventTypeOf( String eventType ) {
    return getEventType().equals( eventType );
  }

  @Override
  public String toString() {
    return new StringBuilder().append( "type: " ).append( getTypeId() )
        .append( " fId: " ).append( getId() ).append( " event Type: " )
        .append( fEventType ).toString();
  }

}
