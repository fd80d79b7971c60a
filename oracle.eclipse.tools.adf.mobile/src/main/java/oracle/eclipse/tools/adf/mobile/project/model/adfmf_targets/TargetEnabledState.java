package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Target Enabled State</b></em>',
 * and utility methods for working with them.
 * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage#getTargetEnabledState()
 * @generated
 */
public enum TargetEnabledState implements Enumerator {
  /**
   * The '<em><b>ENABLED</b></em>' literal object.
   * @see #ENABLED_VALUE
   * @generated
   */
  ENABLED(0, "ENABLED", "ENABLED"),

  /**
   * The '<em><b>APPLICATION_DISABLED</b></em>' literal object.
   * @see #APPLICATION_DISABLED_VALUE
   * @generated
   */
  APPLICATION_DISABLED(1, "APPLICATION_DISABLED", "APPLICATION_DISABLED"),

  /**
   * The '<em><b>USER_DISABLED</b></em>' literal object.
   * @see #USER_DISABLED_VALUE
   * @generated
   */
  USER_DISABLED(2, "USER_DISABLED", "USER_DISABLED");

  /**
   * The '<em><b>ENABLED</b></em>' literal value.
   * @see #ENABLED
   * @generated
   */
  public static final int ENABLED_VALUE = 0;

  /**
   * The '<em><b>APPLICATION_DISABLED</b></em>' literal value.
   * @see #APPLICATION_DISABLED
   * @generated
   */
  public static final int APPLICATION_DISABLED_VALUE = 1;

  /**
   * The '<em><b>USER_DISABLED</b></em>' literal value.
   * @see #USER_DISABLED
   * @generated
   */
  public static final int USER_DISABLED_VALUE = 2;

  /**
   * An array of all the '<em><b>Target Enabled State</b></em>' enumerators.
   * @generated
   */
  private static final TargetEnabledState[] VALUES_ARRAY = new TargetEnabledState[] {
      ENABLED,
      APPLICATION_DISABLED,
      USER_DISABLED,
    };

  /**
   * A public read-only list of all the '<em><b>Target Enabled State</b></em>' enumerators.
   * @generated
   */
  public static final List<TargetEnabledState> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Target Enabled State</b></em>' literal with the specified literal value.
   * @param literal the literal.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static TargetEnabledState get(String literal)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      TargetEnabledState result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Target Enabled State</b></em>' literal with the specified name.
   * @param name the name.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static TargetEnabledState getByName(String name)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      TargetEnabledState result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Target Enabled State</b></em>' literal with the specified integer value.
   * @param value the integer value.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static TargetEnabledState get(int value)
  {
    switch (value) {
      case ENABLED_VALUE: return ENABLED;
      case APPLICATION_DISABLED_VALUE: return APPLICATION_DISABLED;
      case USER_DISABLED_VALUE: return USER_DISABLED;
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
  private TargetEnabledState(int value, String name, String literal)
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

} //TargetEnabledState
