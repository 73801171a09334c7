package lv.lu.mii.repository.interfaces.fullstore.classstore.objects;

/**
 * A class of a model store. Each store has its own implementation.
 */
public interface ClassObject {
}
