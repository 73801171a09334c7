package lv.lu.mii.repository.interfaces.fullstore.classstore.objects;

/**
 * An attribute of a model store. Each store has its own implementation.
 */
public interface AttributeObject {
}
