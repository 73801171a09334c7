package lv.lu.mii.repository.interfaces.fullstore.instancestore.objects;

/**
 * An instance of a model store. Each store has its own implementation.
 */
public interface InstanceObject {
}
