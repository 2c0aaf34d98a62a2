// Stand-in for Epic Fight's entity state: only whether the entity is guarding.
package yesman.epicfight.api.animation.types;

public record EntityState(boolean guarding) {
}
