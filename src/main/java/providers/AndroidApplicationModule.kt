/*
 * Koin definition that returns the Application given to its constructor on every call, ignoring
 * scope and parameters, so every lookup gets the same instance.
 */
package providers

import android.app.Application
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that hands out the application as its Application.
 */
class AndroidApplicationModule(private val application: Application) : (Scope, DefinitionParameters) -> Application {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Application = application
}
