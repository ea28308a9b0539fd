package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R

/**
 * Composiciones para la pantalla de fuentes bloqueadas.
 */
object BlockedSourcesComposables {
    
    /**
     * Composición para el texto "Unblock" en el botón de desbloqueo.
     * 
     * CONTEXTO:
     * Muestra el texto de desbloqueo alineado al inicio dentro del botón.
     * 
     * PARÁMETROS:
     * - RowScope: Scope para composables en Row
     * 
     * RETORNA:
     * - @Composable lambda que renderiza el texto del botón
     * 
     * USO:
     * val unblockButtonText = BlockedSourcesComposables.unblockButtonLambda
     */
    val unblockButtonLambda: @Composable (androidx.compose.foundation.layout.RowScope) -> Unit = { rowScope ->
        Text(
            text = stringResource(R.string.blocked_sources_unblock),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onError,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
