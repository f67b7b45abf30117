/*
 * Callback for single changes and batches; Adapter's empty bodies let subclasses override just
 * one.
 */
package ch.peldenia.core.services.notification;

public interface IChangeListener {
  
  public class Adapter implements IChangeListener {

    @Override
    public void changed( final ChangeEvent ev ) {}

    @Override
    public void changed( final IEventMap events ) {}

  }

  void changed( ChangeEvent ev );

  void changed( IEventMap events );

}
