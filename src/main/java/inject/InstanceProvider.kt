package inject

class InstanceProvider(context: android.content.Context) : M1.a_2(context)
