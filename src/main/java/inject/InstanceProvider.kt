/*
 * An M1.InstanceHolder built from an Android Context, with nothing added.
 */
package inject

class InstanceProvider(context: android.content.Context) : M1.InstanceHolder(context)
