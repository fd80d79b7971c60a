package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Platform Type</b></em>',
 * and utility methods for working with them.
 * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage#getPlatformType()
 * @generated
 */
public enum PlatformType implements Enumerator {
  /**
   * The '<em><b>UNKNOWN</b></em>' literal object.
   * @see #UNKNOWN_VALUE
   * @generated
   */
  UNKNOWN(0, "UNKNOWN", "UNKNOWN"),

  /**
   * The '<em><b>IOS_SIMULATOR</b></em>' literal object.
   * @see #IOS_SIMULATOR_VALUE
   * @generated
   */
  IOS_SIMULATOR(1, "IOS_SIMULATOR", "IOS_SIMULATOR"),

  /**
   * The '<em><b>ANDROID</b></em>' literal object.
   * @see #ANDROID_VALUE
   * @generated
   */
  ANDROID(2, "ANDROID", "ANDROID"),

  /**
   * The '<em><b>UWP</b></em>' literal object.
   * @see #UWP_VALUE
   * @generated
   */
  UWP(3, "UWP", "UWP");

  /**
   * The '<em><b>UNKNOWN</b></em>' literal value.
   * @see #UNKNOWN
   * @generated
   */
  public static final int UNKNOWN_VALUE = 0;

  /**
   * The '<em><b>IOS_SIMULATOR</b></em>' literal value.
   * @see #IOS_SIMULATOR
   * @generated
   */
  public static final int IOS_SIMULATOR_VALUE = 1;

  /**
   * The '<em><b>ANDROID</b></em>' literal value.
   * @see #ANDROID
   * @generated
   */
  public static final int ANDROID_VALUE = 2;

  /**
   * The '<em><b>UWP</b></em>' literal value.
   * @see #UWP
   * @generated
   */
  public static final int UWP_VALUE = 3;

  /**
   * An array of all the '<em><b>Platform Type</b></em>' enumerators.
   * @generated
   */
  private static final PlatformType[] VALUES_ARRAY = new PlatformType[] {
      UNKNOWN,
      IOS_SIMULATOR,
      ANDROID,
      UWP,
    };

  /**
   * A public read-only list of all the '<em><b>Platform Type</b></em>' enumerators.
   * @generated
   */
  public static final List<PlatformType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Platform Type</b></em>' literal with the specified literal value.
   * @param literal the literal.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static PlatformType get(String literal)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      PlatformType result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Platform Type</b></em>' literal with the specified name.
   * @param name the name.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static PlatformType getByName(String name)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      PlatformType result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Platform Type</b></em>' literal with the specified integer value.
   * @param value the integer value.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static PlatformType get(int value)
  {
    switch (value) {
      case UNKNOWN_VALUE: return UNKNOWN;
      case IOS_SIMULATOR_VALUE: return IOS_SIMULATOR;
      case ANDROID_VALUE: return ANDROID;
      case UWP_VALUE: return UWP;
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
  private PlatformType(int value, String name, String literal)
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

} //PlatformType
