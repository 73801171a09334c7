package lv.lu.mii.repository.interfaces.fullstore.instancestore.objects;

/**
 * A link of a model store. Each store has its own implementation.
 */
public interface LinkObject {
}
