package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;

class StandardGlyphNames extends SidNameTable {

	private static final StandardGlyphNames instance =
		new StandardGlyphNames();
	static {
		instance.add(1, IllegalFormatException_.E(""));
		instance.add(13, WeakIdentityTable.E(""));
		instance.add(14, IllegalFormatException_.E(""));
		instance.add(15, WeakIdentityTable.E(""));
		instance.add(27, IllegalFormatException_.E(""));
		instance.add(28, WeakIdentityTable.E(""));
		instance.add(99, IllegalFormatException_.E(""));
		instance.add(109, WeakIdentityTable.E(""));
		instance.add(110, IllegalFormatException_.E(""));
		instance.add(150, WeakIdentityTable.E(""));
		instance.add(155, IllegalFormatException_.E(""));
		instance.add(158, WeakIdentityTable.E(""));
		instance.add(163, IllegalFormatException_.E(""));
		instance.add(164, WeakIdentityTable.E(""));
		instance.add(169, IllegalFormatException_.E(""));
		instance.add(231, WeakIdentityTable.E(""));
		instance.add(232, IllegalFormatException_.E(""));
		instance.add(235, WeakIdentityTable.E(""));
		instance.add(236, IllegalFormatException_.E(""));
		instance.add(237, WeakIdentityTable.E(""));
		instance.add(238, IllegalFormatException_.E(""));
		instance.add(239, WeakIdentityTable.E(""));
		instance.add(240, IllegalFormatException_.E(""));
		instance.add(241, WeakIdentityTable.E(""));
		instance.add(242, IllegalFormatException_.E(""));
		instance.add(243, WeakIdentityTable.E(""));
		instance.add(244, IllegalFormatException_.E(""));
		instance.add(245, WeakIdentityTable.E(""));
		instance.add(246, IllegalFormatException_.E(""));
		instance.add(247, WeakIdentityTable.E(""));
		instance.add(248, IllegalFormatException_.E(""));
		instance.add(249, WeakIdentityTable.E(""));
		instance.add(250, IllegalFormatException_.E(""));
		instance.add(251, WeakIdentityTable.E(""));
		instance.add(253, IllegalFormatException_.E(""));
		instance.add(254, WeakIdentityTable.E(""));
		instance.add(255, IllegalFormatException_.E(""));
		instance.add(256, WeakIdentityTable.E(""));
		instance.add(257, IllegalFormatException_.E(""));
		instance.add(258, WeakIdentityTable.E(""));
		instance.add(259, IllegalFormatException_.E(""));
		instance.add(260, WeakIdentityTable.E(""));
		instance.add(261, IllegalFormatException_.E(""));
		instance.add(262, WeakIdentityTable.E(""));
		instance.add(263, IllegalFormatException_.E(""));
		instance.add(264, WeakIdentityTable.E(""));
		instance.add(265, IllegalFormatException_.E(""));
		instance.add(266, WeakIdentityTable.E(""));
		instance.add(267, IllegalFormatException_.E(""));
		instance.add(268, WeakIdentityTable.E(""));
		instance.add(269, IllegalFormatException_.E(""));
		instance.add(270, WeakIdentityTable.E(""));
		instance.add(272, IllegalFormatException_.E(""));
		instance.add(300, WeakIdentityTable.E(""));
		instance.add(301, IllegalFormatException_.E(""));
		instance.add(302, WeakIdentityTable.E(""));
		instance.add(305, IllegalFormatException_.E(""));
		instance.add(314, WeakIdentityTable.E(""));
		instance.add(315, IllegalFormatException_.E(""));
		instance.add(320, WeakIdentityTable.E(""));
		instance.add(321, IllegalFormatException_.E(""));
		instance.add(322, WeakIdentityTable.E(""));
		instance.add(323, IllegalFormatException_.E(""));
		instance.add(324, WeakIdentityTable.E(""));
		instance.add(325, IllegalFormatException_.E(""));
		instance.add(326, WeakIdentityTable.E(""));
		instance.add(327, IllegalFormatException_.E(""));
		instance.add(328, WeakIdentityTable.E(""));
		instance.add(329, IllegalFormatException_.E(""));
		instance.add(330, WeakIdentityTable.E(""));
		instance.add(331, IllegalFormatException_.E(""));
		instance.add(332, WeakIdentityTable.E(""));
		instance.add(333, IllegalFormatException_.E(""));
		instance.add(334, WeakIdentityTable.E(""));
		instance.add(335, IllegalFormatException_.E(""));
		instance.add(336, WeakIdentityTable.E(""));
		instance.add(337, IllegalFormatException_.E(""));
		instance.add(338, WeakIdentityTable.E(""));
		instance.add(339, IllegalFormatException_.E(""));
		instance.add(340, WeakIdentityTable.E(""));
		instance.add(341, IllegalFormatException_.E(""));
		instance.add(342, WeakIdentityTable.E(""));
		instance.add(343, IllegalFormatException_.E(""));
		instance.add(344, WeakIdentityTable.E(""));
		instance.add(345, IllegalFormatException_.E(""));
		instance.add(346, WeakIdentityTable.E(""));
	}

	private StandardGlyphNames() {
	}
	
	/**
	 * @return the shared table instance
	 */
	public static StandardGlyphNames newInstance() {
		return instance;
	}
}
