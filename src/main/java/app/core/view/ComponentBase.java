package app.core.view;

import app.core.CoreApplication;

/**
 * The base application component.
 *
 * @param <DI> component type
 */
public abstract class ComponentBase<DI extends ContextComponent> extends CoreApplication<DI> {

}
