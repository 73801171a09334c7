package lv.lu.mii.repository.interfaces.fullstore.classstore.objects;

/**
 * An association end of a model store. Each store has its own implementation.
 */
public interface AssociationObject {
}
