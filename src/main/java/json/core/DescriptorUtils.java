/*
 * Helpers that choose how a serial descriptor is written as JSON. unwrapInline strips contextual
 * and inline wrappers down to the underlying descriptor, and selectMode applies it to map keys
 * when choosing between MAP, LIST, OBJ and POLY_OBJ.
 */
package json.core;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.ContextAwareKt;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;

import kotlinx.serialization.modules.SerializersModule;

import kotlinx.serialization.json.Json;

public abstract class DescriptorUtils {

    // Resolves contextual descriptors through the module and unwraps inline descriptors.
    public static final SerialDescriptor unwrapInline(SerialDescriptor serialDescriptor, SerializersModule module) {
        SerialDescriptor unwrapped;
        if (Intrinsics.areEqual(serialDescriptor.getKind(), SerialKind.CONTEXTUAL.INSTANCE)) {
            SerialDescriptor inlineDescriptor = ContextAwareKt.getContextualDescriptor(module, serialDescriptor);
            // An unregistered contextual type is returned as it is; a found one is unwrapped
            // again, so a contextual type that resolves to an inline class reaches the inner
            // descriptor.
            return (inlineDescriptor == null || (unwrapped = unwrapInline(inlineDescriptor, module)) == null) ? serialDescriptor : unwrapped;
        }
        if (serialDescriptor.isInline()) {
            // An inline class has one element, its wrapped value, so element 0 is followed until a
            // non-inline descriptor remains.
            return unwrapInline(serialDescriptor.getElementDescriptor(0), module);
        }
        return serialDescriptor;
    }

    public static final WriteMode selectMode(Json json, SerialDescriptor desc) {
        SerialKind kind = desc.getKind();
        if (kind instanceof PolymorphicKind) {
            return WriteMode.POLY_OBJ;
        }
        if (Intrinsics.areEqual(kind, StructureKind.LIST.INSTANCE)) {
            return WriteMode.LIST;
        }
        // Anything that is not polymorphic, a list or a map, classes and objects included, is
        // written in OBJ mode.
        if (!Intrinsics.areEqual(kind, StructureKind.MAP.INSTANCE)) {
            return WriteMode.OBJ;
        }
        // Element 0 of a map descriptor is its key; it is unwrapped so that an inline or
        // contextual key over a primitive still counts as primitive.
        SerialDescriptor keyDesc = unwrapInline(desc.getElementDescriptor(0), json.getSerializersModule());
        SerialKind keyKind = keyDesc.getKind();
        if ((keyKind instanceof PrimitiveKind) || Intrinsics.areEqual(keyKind, SerialKind.ENUM.INSTANCE)) {
            return WriteMode.MAP;
        }
        // Structured keys such as classes are accepted only when the configuration allows them,
        // and then the map is written in LIST mode; otherwise the key descriptor is reported as
        // invalid.
        if (json.getConfiguration().getAllowStructuredMapKeys()) {
            return WriteMode.LIST;
        }
        throw InvalidDescriptorException.create(keyDesc);
    }
}
