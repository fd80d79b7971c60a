package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>SDK Type</b></em>',
 * and utility methods for working with them.
 * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage#getSDKType()
 * @generated
 */
public enum SDKType implements Enumerator {
  /**
   * The '<em><b>UNKNOWN</b></em>' literal object.
   * @see #UNKNOWN_VALUE
   * @generated
   */
  UNKNOWN(0, "UNKNOWN", "UNKNOWN"),

  /**
   * The '<em><b>GOOGLE_ADT</b></em>' literal object.
   * @see #GOOGLE_ADT_VALUE
   * @generated
   */
  GOOGLE_ADT(1, "GOOGLE_ADT", "GOOGLE_ADT"),

  /**
   * The '<em><b>APPLE_XCODE</b></em>' literal object.
   * @see #APPLE_XCODE_VALUE
   * @generated
   */
  APPLE_XCODE(2, "APPLE_XCODE", "APPLE_XCODE"),

  /**
   * The '<em><b>MS_BUILD</b></em>' literal object.
   * @see #MS_BUILD_VALUE
   * @generated
   */
  MS_BUILD(3, "MS_BUILD", "MS_BUILD");

  /**
   * The '<em><b>UNKNOWN</b></em>' literal value.
   * @see #UNKNOWN
   * @generated
   */
  public static final int UNKNOWN_VALUE = 0;

  /**
   * The '<em><b>GOOGLE_ADT</b></em>' literal value.
   * @see #GOOGLE_ADT
   * @generated
   */
  public static final int GOOGLE_ADT_VALUE = 1;

  /**
   * The '<em><b>APPLE_XCODE</b></em>' literal value.
   * @see #APPLE_XCODE
   * @generated
   */
  public static final int APPLE_XCODE_VALUE = 2;

  /**
   * The '<em><b>MS_BUILD</b></em>' literal value.
   * @see #MS_BUILD
   * @generated
   */
  public static final int MS_BUILD_VALUE = 3;

  /**
   * An array of all the '<em><b>SDK Type</b></em>' enumerators.
   * @generated
   */
  private static final SDKType[] VALUES_ARRAY = new SDKType[] {
      UNKNOWN,
      GOOGLE_ADT,
      APPLE_XCODE,
      MS_BUILD,
    };

  /**
   * A public read-only list of all the '<em><b>SDK Type</b></em>' enumerators.
   * @generated
   */
  public static final List<SDKType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>SDK Type</b></em>' literal with the specified literal value.
   * @param literal the literal.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static SDKType get(String literal)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      SDKType result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>SDK Type</b></em>' literal with the specified name.
   * @param name the name.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static SDKType getByName(String name)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      SDKType result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>SDK Type</b></em>' literal with the specified integer value.
   * @param value the integer value.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static SDKType get(int value)
  {
    switch (value) {
      case UNKNOWN_VALUE: return UNKNOWN;
      case GOOGLE_ADT_VALUE: return GOOGLE_ADT;
      case APPLE_XCODE_VALUE: return APPLE_XCODE;
      case MS_BUILD_VALUE: return MS_BUILD;
    }
    return null;
  }

  /**
   * @generated
   */
  private final int value;

  /**
   * @generated
   */
  private final String name;

  /**
   * @generated
   */
  private final String literal;

  /**
   * Only this class can construct instances.
   * @generated
   */
  private SDKType(int value, String name, String literal)
  {
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  /**
   * @generated
   */
  public int getValue()
  {
    return value;
  }

  /**
   * @generated
   */
  public String getName()
  {
    return name;
  }

  /**
   * @generated
   */
  public String getLiteral()
  {
    return literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   * @generated
   */
  @Override
  public String toString()
  {
    return literal;
  }

} //SDKType
