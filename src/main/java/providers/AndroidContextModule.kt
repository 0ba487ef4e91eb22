/*
 * Koin definition that returns the Application given to its constructor, typed as Context, on
 * every call regardless of scope or parameters.
 */
package providers

import android.app.Application
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that hands out the application as its Context.
 */
class AndroidContextModule(private val application: Application) : (Scope, DefinitionParameters) -> Context {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Context = application
}
