/*
 * Drops a loot-filled ammo box item from an AirPlaneEntity. m_8036_ gates the goal with a periodic
 * random check. m_8056_ then builds a detached AmmoBoxBlockEntity, fills it from the
 * callsofthewars:airdrop loot table, saves it onto an ammo box ItemStack and spawns that stack at
 * the plane's position.
 */
package com.sylatix.callsofthewars.entities.air_plane;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import top.ribs.scguns.blockentity.AmmoBoxBlockEntity;
import top.ribs.scguns.init.ModBlockEntities;
import top.ribs.scguns.init.ModBlocks;

public class AirDropGoal extends Goal {

    private final AirPlaneEntity entity;

    public AirDropGoal(AirPlaneEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean m_8036_() {
        // Passes only when the counter is a multiple of 20 and the random float is below 0.1, so
        // about one check in ten succeeds, roughly once per 200 counts on average.
        return entity.f_19797_ % 20 == 0 && entity.m_217043_().m_188501_() < 0.1F; // 10% шанс каждые 20 тиков
    }

    @Override
    public boolean m_8045_() {
        // Always false, so the goal never asks to continue after it starts.
        return false;


    }

    @Override
    public void m_8056_() {
        super.m_8056_();

        // The early return keeps the loot roll, the ServerLevel cast below and the spawn from
        // running when m_5776_ is true.
        if (entity.m_9236_().m_5776_()) return;

        // This block entity is never placed in the world; it only serves as a container for the
        // rolled loot.
        AmmoBoxBlockEntity be = new AmmoBoxBlockEntity(entity.m_20183_(), ((Block) ModBlocks.AMMO_BOX.get()).m_49966_());

        LootTable rewards = entity.m_9236_().m_7654_().m_278653_().m_278676_(ResourceLocation.fromNamespaceAndPath("callsofthewars", "airdrop"));

        LootParams.Builder builder = new LootParams.Builder((ServerLevel) entity.m_9236_());
        // The loot is rolled with the plane's current position as its origin.
        builder.m_287286_(LootContextParams.f_81460_, entity.m_20182_());
        builder.m_287239_(1.0F);

        LootParams params = builder.m_287235_(LootContextParamSets.f_81410_);

        ObjectArrayList<ItemStack> items = rewards.m_287195_(params);

        // Slot j gets the j-th rolled stack; an empty roll leaves the box empty.
        for (int j = 0; j < items.size(); j++) {
            be.m_6836_(j, items.get(j));
        }

        ItemStack stack = new ItemStack(((Block) ModBlocks.AMMO_BOX.get()).m_5456_());

        // Writes the filled block entity's saved data onto the item stack, carrying the loot with
        // it.
        BlockItem.m_186338_(stack, (BlockEntityType) ModBlockEntities.AMMO_BOX.get(), be.m_187482_());

        ItemEntity itemEntity = new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack);

        entity.m_9236_().m_7967_(itemEntity);

    }

    @Override
    public void m_8041_() {
        super.m_8041_();
    }
}
