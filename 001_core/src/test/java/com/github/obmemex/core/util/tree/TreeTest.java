/*
 * Tests TreeNodeConverter, which builds a tree from TreeNode objects or from maps. It sets levels
 * and full code and name paths, and gives a flat row per node plus one entry per node–ancestor
 * pair. Also tests TreeNodeUtil, which prefixes codes and can add a root node above the top nodes.
 */
package com.github.obmemex.core.util.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TreeTest {

    private static TreeNode node(String code, String parentCode) {
        TreeNode treeNode = new TreeNode();
        treeNode.setId("id" + code);
        treeNode.setCode(code);
        treeNode.setName("n" + code);
        treeNode.setParentCode(parentCode);
        return treeNode;
    }

    private static List<TreeNode> nodes() {
        // 1 is a root, 11 sits under 1, 111 sits under 11, and 2 points at the absent parent "x".
        return new ArrayList<>(Arrays.asList(node("1", null), node("11", "1"), node("111", "11"), node("2", "x")));
    }

    private static List<String> codes(List<TreeNode> treeNodes) {
        return treeNodes.stream().map(TreeNode::getCode).collect(Collectors.toList());
    }

    @Test
    void converterBuildsTreeLevelsAndFlatViews() {
        TreeNodeConverter converter = new TreeNodeConverter(nodes());
        // 2's parent code is unknown, so it is a root
        assertEquals(Arrays.asList("1", "2"), codes(converter.initTreeLevel()));
        TreeNode leaf = converter.getTreeByCode("111");
        // Levels count from 1 at a root, so 111 is at level 3.
        assertEquals(3, leaf.getLevel());
        // The code path starts with a dash; the name path has none.
        assertEquals("-1-11-111", leaf.getAllCode());
        assertEquals("n1-n11-n111", leaf.getAllName());
        assertEquals(Arrays.asList("11"), codes(converter.getTreeByCode("1").getChildren()));

        // Row 2 belongs to 111. Each level's code and name are stored under keys of the form
        // l1Code, l2Name and so on.
        Map<String, Object> row = converter.transverse().get(2);
        assertEquals("111", row.get("l3Code"));
        assertEquals("n11", row.get("l2Name"));
        assertEquals("1", row.get("l1Code"));

        List<TreeNode> full = converter.initFullList().stream()
                .filter(n -> n.getCode().equals("111")).collect(Collectors.toList());
        // For 111 there is one entry per ancestor, nearest first (11, then 1), then 111 itself.
        assertEquals(Arrays.asList("11", "1", "111"),
                full.stream().map(TreeNode::getSuperCode).collect(Collectors.toList()));
        // Ancestor entries have state 1, and the node's own entry has state 0; superLevel is the
        // level of the code in superCode.
        assertEquals(Arrays.asList(1, 1, 0), full.stream().map(TreeNode::getState).collect(Collectors.toList()));
        assertEquals(Arrays.asList(2, 1, 3), full.stream().map(TreeNode::getSuperLevel).collect(Collectors.toList()));
        // Lookups by id and by code return the same node instance.
        assertSame(converter.getTreeByCode("111"), converter.getTreeById("id111"));
    }

    @Test
    void converterFromMapsKeepsExtraKeys() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (TreeNode treeNode : nodes()) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", treeNode.getId());
            row.put("code", treeNode.getCode());
            row.put("parentCode", treeNode.getParentCode());
            row.put("icon", "i" + treeNode.getCode());
            rows.add(row);
        }
        // Map keys other than the tree fields, such as icon, are kept and returned by toMap.
        TreeNodeConverter converter = new TreeNodeConverter(rows, 0);
        assertEquals(Arrays.asList("1", "2"), codes(converter.toTree()));
        TreeNode leaf = converter.getTreeById("id111");
        assertEquals("11", leaf.getParentCode());
        assertEquals("i111", leaf.toMap().get("icon"));
    }

    @Test
    void utilHangsTopNodesUnderThePrefixedRoot() {
        List<TreeNode> treeNodes = nodes();
        // An empty parent code marks 1 as a top node, to be hung under the added root.
        treeNodes.get(0).setParentCode("");
        TreeNodeUtil util = new TreeNodeUtil(treeNodes, "R", "root");
        // updateCode must run before addRoot and initTree so every code carries the "R" prefix.
        util.updateCode();
        util.addRoot();
        List<TreeNode> roots = util.initTree();
        // R1 now hangs under the added root R, while R2, whose parent is unknown, stays a root of
        // its own.
        assertEquals(Arrays.asList("R2", "R"), codes(roots));
        assertEquals(Arrays.asList("R1"), codes(util.getTree("R")));
        assertEquals(Arrays.asList("R111"), codes(util.getTree("R11")));
        assertEquals("R", treeNodes.get(3).getParentCode());
        // The ancestor chain for R111 includes the added root R before the node's own entry.
        assertEquals(Arrays.asList("R11", "R1", "R", "R111"), util.initFullList().stream()
                .filter(n -> n.getCode().equals("R111")).map(TreeNode::getSuperCode).collect(Collectors.toList()));
    }

    @Test
    void utilAddsNoRootWithoutCodeOrName() {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> row = new HashMap<>();
        row.put("code", "1");
        rows.add(row);
        // With an empty root name, addRoot adds nothing. updateCode is not called, so code 1 stays
        // unprefixed.
        TreeNodeUtil util = new TreeNodeUtil(rows, "R", "", 0);
        util.addRoot();
        assertEquals(1, util.getTreeNodes().size());
        assertEquals(Arrays.asList("1"), codes(util.initTree()));
    }
}
