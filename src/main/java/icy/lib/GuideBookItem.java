package icy.lib;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * One book encoded as an item: its datapack book id rides on the stack. Using it opens that
 * book on the client.
 */
public class GuideBookItem extends Item {
    public GuideBookItem(Properties properties, Identifier book) {
        // Every stack starts with this book id as a component, so one item class can serve many
        // books. Stacks never exceed one.
        super(properties.stacksTo(1).component(IcysLib.BOOK, book));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The component can still be absent from a stack, hence the null check below.
        Identifier book = stack.get(IcysLib.BOOK);
        if (level.isClientSide() && book != null) IcyBooks.open(book);
        // Reports success on both sides whether or not a book id was found.
        return InteractionResult.SUCCESS;
    }
}
