// Foundry recipes and fuels for the modpack.
PMW.fuel('minecraft:lava', 1300, 1.5, 0.5)

ServerEvents.recipes(event => {
  PMW.melt(event, 'minecraft:iron_ingot', 'minecraft:molten_iron', 90)
  PMW.melt(event, 'minecraft:iron_block', 'minecraft:molten_iron', 810, 1000, 2000, 400)
  PMW.melt(event, '#c:ingots/gold', 'minecraft:molten_gold', 90, 800, 0, 'kubejs:gold_ingots')
  PMW.melt(event, 'minecraft:raw_gold', 'minecraft:molten_gold', 120, 800, 0, 150, 'kubejs:raw_gold')

  PMW.alloy(event, 'minecraft:molten_bronze', 40, [
    { fluid: 'minecraft:molten_copper', amount: 30 },
    { id: 'minecraft:molten_tin', amount: '10' },
    { tag: '#c:molten_zinc', amount: 5 }
  ])

  PMW.itemCast(event, 'minecraft:iron_nugget', 'productivemetalworks:nugget_cast', 'minecraft:molten_iron', 10)
  PMW.blockCast(event, 'minecraft:iron_block', 'minecraft:sand', 'minecraft:molten_iron', 810)

  PMW.itemCast(event, 'minecraft:gold_nugget', 'productivemetalworks:nugget_cast', 'minecraft:molten_gold', 10)
  PMW.removeId(event, 'kubejs:pmw/item_casting/minecraft_molten_gold_to_minecraft_gold_nugget')
  PMW.blockCast(event, 'minecraft:gold_block', 'minecraft:sand', 'minecraft:molten_gold', 810)
  PMW.removeType(event, 'productivemetalworks:block_casting')
})
