package lv.lu.mii.repository.interfaces.fullstore.classstore.objects;

/**
 * The value types of attributes.
 */
public enum AttributeType {
    String, Integer, Real, Boolean, Time
}
