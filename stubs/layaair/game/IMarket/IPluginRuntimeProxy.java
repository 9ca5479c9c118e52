// Stand-in for the game engine's runtime proxy type (the engine runtime is not served).
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
