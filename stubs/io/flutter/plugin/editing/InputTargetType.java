// Stand-in for the Flutter text-input plugin's input-target type.
package io.flutter.plugin.editing;

public enum InputTargetType {
    FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW
}
