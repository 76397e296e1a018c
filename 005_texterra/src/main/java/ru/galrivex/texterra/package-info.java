/**
 * Sets the Immutables naming style for this package: abstract value types carry a V prefix, the
 * generated public classes drop it, and accessors and builder initializers use get and set
 * prefixes.
 */
@Value.Style(typeAbstract = "V*", typeImmutable = "*", get = "get*", init = "set*", visibility = Value.Style.ImplementationVisibility.PUBLIC)
package ru.galrivex.texterra;

import org.immutables.value.Value;
